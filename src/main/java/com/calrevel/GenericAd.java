package com.calrevel;

import com.calrevel.options.GenericAdListener;

/**
 * One ad of one channel. Each channel adapter extends this and reports to its listener.
 */
public abstract class GenericAd<L extends GenericAdListener> {

    protected L listener;
    protected Channel channel;

    public abstract void load();

    /**
     * False while the channel cannot serve this ad; MatrixAd then moves to the next channel.
     */
    public abstract boolean isEnabled();

    public void setListener(L listener) {
        this.listener = listener;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
