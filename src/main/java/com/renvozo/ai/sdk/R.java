package com.renvozo.ai.sdk;

public final class R {
    private R() {
    }
}
