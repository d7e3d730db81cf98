package com.melnezo.stub;

import java.util.Map;

/** The stand-in's recharge and bill pay paths (issue 4). */
class Recharge {

    static void register(Map<String, StandInServer.Path> paths) {
    }
}
