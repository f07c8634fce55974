package com.drateno.server;

/** The backend stand-in's requests for minor protection (rules, today's type). */
public class ImpubicProtectRoutes {
    static void register(BackendServer server) {
    }
}
