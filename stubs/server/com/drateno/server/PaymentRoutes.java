package com.drateno.server;

/** The backend stand-in's requests for payment (delivery reports). */
public class PaymentRoutes {
    static void register(BackendServer server) {
    }
}
