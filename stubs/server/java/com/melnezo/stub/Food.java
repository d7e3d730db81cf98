package com.melnezo.stub;

import java.util.Map;

/** The stand-in's food and shop paths (issue 6). */
class Food {

    static void register(Map<String, StandInServer.Path> paths) {
    }
}
