package com.pelbenor.guncelleme;

public final class R {

    private R() {
    }
}
