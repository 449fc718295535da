/*
 * Stand-in for the app's one event bus of the moa main screen (com.squareup.otto.Dispatcher, not part
 * of the Otto library): Dispatcher.get() is the single Otto Bus that the main screen and its pages
 * post to and register with (main thread, as Otto's default bus).
 */
package com.squareup.otto;

public final class Dispatcher extends Bus {

    private static final Dispatcher INSTANCE = new Dispatcher();

    private Dispatcher() {
        super("moa-main");
    }

    public static Dispatcher get() {
        return INSTANCE;
    }
}
