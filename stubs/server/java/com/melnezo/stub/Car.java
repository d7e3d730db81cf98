package com.melnezo.stub;

import java.util.Map;

/** The stand-in's car booking and cleaning/repair paths (issue 7). */
class Car {

    static void register(Map<String, StandInServer.Path> paths) {
    }
}
