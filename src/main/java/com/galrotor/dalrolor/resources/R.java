package com.galrotor.dalrolor.resources;

public final class R {
    private R() {
    }
}
