package com.drateno.server;

/** The backend stand-in's requests for anti-addiction (rules, holidays, certification, behaviour reports, purchase checks, receipts). */
public class AntiRoutes {
    static void register(BackendServer server) {
    }
}
