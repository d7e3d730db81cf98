package com.melnezo.stub;

import java.util.Map;

/** The stand-in's wallet, history, complaint and refund paths (issue 5). */
class Wallet {

    static void register(Map<String, StandInServer.Path> paths) {
    }
}
