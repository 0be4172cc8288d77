// Stand-in for the network's data plug-in (me.evrerex.datas): a Lunar Client notification.
package me.evrerex.datas.lunar.object;

import java.time.Duration;

public class LCNotification {

    private final String message;

    public LCNotification(String message, Duration duration) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
