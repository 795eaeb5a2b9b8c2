package com.galdetix.corelib;

public final class R {
    private R() {}
}
