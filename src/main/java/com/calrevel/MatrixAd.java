/*
 * Base for one ad placement that tries an ordered list of channels until one gives an enabled ad.
 * Subclasses supply createAd, which builds the channel-specific ad for the current channel.
 * setChannel calls it and, when it returns null, moves on through dispatchChannel, which in turn
 * calls setChannel. This walk skips every channel whose ad cannot be made. load uses validateAd to
 * skip disabled ads too, then either loads the ad or tells the listener that nothing is left.
 * reset and reload go back to initChannel. The nested Builder gathers context, per-channel
 * options, priority and listener, and a subclass's build turns it into the ad.
 */
package com.calrevel;

import android.content.Context;
import android.text.TextUtils;

import com.calrevel.options.GenericAdListener;
import com.calrevel.options.GenericOptions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class MatrixAd<G extends GenericAd, L extends GenericAdListener> {

    protected String adPlacementName;
    protected G ad;
    /**
     * Order in which channels are tried; the list object is the builder's own, shared by
     * reference.
     */
    protected List<Channel> adPriority;
    /**
     * Channel whose ad is currently held in ad; changes as the priority list is walked.
     */
    protected Channel channel;
    /**
     * Starting channel that reset returns to.
     */
    protected Channel initChannel;
    protected Context context;
    /**
     * Cleared at the start of every load call.
     */
    protected boolean isAdLoaded;
    protected boolean isEnabled;
    protected GenericOptions adMobOptions;
    protected GenericOptions fanOptions;
    protected GenericOptions yeahMobiOptions;
    protected GenericOptions mobVistaOptions;
    protected GenericOptions appLovinOptions;
    protected GenericOptions moPubOptions;
    protected GenericOptions adXOptions;
    protected L listener;

    protected MatrixAd() {
    }

    /**
     * Exceptions while copying the builder are caught and printed; a missing placement name
     * throws IllegalStateException.
     */
    protected MatrixAd(Builder builder) {
        try {
            this.context = builder.context;
            this.isEnabled = builder.isEnabled;
            this.fanOptions = builder.fanOptions;
            this.adMobOptions = builder.adMobOptions;
            this.mobVistaOptions = builder.mobVistaOptions;
            this.yeahMobiOptions = builder.yeahMobiOptions;
            this.appLovinOptions = builder.appLovinOptions;
            this.moPubOptions = builder.moPubOptions;
            this.adXOptions = builder.adXOptions;
            this.initChannel = builder.initChannel;
            this.adPriority = builder.adPriority;
            // Unchecked cast; the builder's listener type parameter is trusted to match L.
            this.listener = (L) builder.listener;
            // createAd runs here from the superclass constructor, before adPlacementName is set
            // below and before the subclass's own field initializers run, so it must not rely on
            // them.
            setChannel(this.initChannel);
            this.isAdLoaded = false;
            this.adPlacementName = builder.adPlacementName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked outside the try, so it still throws when copying the builder failed part way.
        if (TextUtils.isEmpty(this.adPlacementName)) {
            throw new IllegalStateException("AdPlacementName must be set");
        }
    }

    /**
     * May return null to mark the current channel as unusable; setChannel then moves to the next
     * one.
     */
    protected abstract G createAd();

    protected boolean dispatchChannel() {
        // With priority [GAD, FAN] and channel FAN, index is 1 and 1 + 1 >= 2, so there is no next
        // channel and false is returned; a channel missing from the list also returns false.
        int index = this.adPriority.indexOf(this.channel);
        if (index == -1) {
            return false;
        }
        if (index + 1 >= this.adPriority.size()) {
            return false;
        }
        // setChannel may call back into this method when createAd returns null, so one call can
        // skip several channels, yet it returns true even if the last one also produced no ad.
        setChannel(this.adPriority.get(index + 1));
        return true;
    }

    public G getAd() {
        return this.ad;
    }

    public String getAdPlacementName() {
        return this.adPlacementName;
    }

    public List<Channel> getAdPriority() {
        return this.adPriority;
    }

    public Channel getChannel() {
        return this.channel;
    }

    public Context getContext() {
        return this.context;
    }

    public Channel getInitChannel() {
        return this.initChannel;
    }

    public L getListener() {
        return this.listener;
    }

    public boolean isAdLoaded() {
        return this.isAdLoaded;
    }

    public void load() {
        if (!this.isEnabled) {
            return;
        }

        try {
            this.isAdLoaded = false;
            // validateAd may change channel and ad before the load below.
            if (validateAd()) {
                this.ad.load();
                return;
            }

            if (this.listener != null) {
                // The ad passed here may be null when no channel could create one; the error code
                // is always 0.
                this.listener.onAdFailedToLoad(this.ad, this.channel, "All ads are disabled/failed to load", 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseListener() {
        // Both are cleared so the current ad no longer calls back into the old listener.
        this.listener = null;
        if (this.ad != null) {
            this.ad.setListener(null);
        }
    }

    public void reload() {
        // Going back to initChannel creates a fresh ad, so loading restarts at the top of the
        // priority order.
        reset();
        load();
    }

    public void reset() {
        setChannel(this.initChannel);
    }

    public void setAdPlacementName(String adPlacementName) {
        this.adPlacementName = adPlacementName;
    }

    public void setChannel(Channel channel) {
        try {
            this.channel = channel;
            // A new ad object is created on every channel change.
            this.ad = createAd();
            if (this.ad != null) {
                this.ad.setChannel(this.channel);
            } else {
                // The result is ignored; if no later channel works, channel stays set and ad stays
                // null.
                dispatchChannel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    protected boolean validateAd() {
        // With priority [GAD, FAN, YM] and a disabled GAD ad, dispatchChannel moves to FAN; if
        // FAN's ad is enabled the loop returns true, otherwise it goes on to YM and then returns
        // false.
        do {
            if (this.ad != null && this.ad.isEnabled()) {
                return true;
            }
        } while (dispatchChannel());

        return false;
    }

    /**
     * B is the concrete builder type, so the setters can return it for chaining.
     */
    public static abstract class Builder<M extends MatrixAd, B extends Builder<M, B, L>, L extends GenericAdListener> {
        protected List<Channel> adPriority;
        protected String adPlacementName;
        protected Channel initChannel;
        protected Context context;
        protected boolean isEnabled;
        protected GenericOptions adMobOptions;
        protected GenericOptions fanOptions;
        protected GenericOptions yeahMobiOptions;
        protected GenericOptions mobVistaOptions;
        protected GenericOptions appLovinOptions;
        protected GenericOptions moPubOptions;
        protected GenericOptions adXOptions;
        protected L listener;

        public Builder() {
            // The builder cannot be created without a context.
            throw new RuntimeException("Can not create Builder!");
        }

        public Builder(Context context) {
            this.context = context;
            this.isEnabled = true;
            this.fanOptions = null;
            this.adMobOptions = null;
            this.mobVistaOptions = null;
            this.yeahMobiOptions = null;
            this.appLovinOptions = null;
            this.moPubOptions = null;
            this.adXOptions = null;
            // Default order when no priority string is given.
            this.adPriority = new ArrayList<Channel>() {{
                add(Channel.GAD);
                add(Channel.FAN);
                add(Channel.YM);
                add(Channel.MVT);
                add(Channel.AL);
                add(Channel.MP);
                add(Channel.ADX);
            }};
            // Starts at GAD unless setChannel or setAdPriority changes it.
            this.initChannel = this.adPriority.get(0);
            // Must be replaced before build, or the MatrixAd constructor throws.
            this.adPlacementName = "";
        }

        public abstract M build();

        public B setAdMobOptions(GenericOptions adMobOptions) {
            this.adMobOptions = adMobOptions;
            return (B) this;
        }

        public B setAdPlacementName(String adPlacementName) {
            this.adPlacementName = adPlacementName;
            return (B) this;
        }

        /**
         * Takes comma-separated labels, trimmed and case-insensitive. Unknown and repeated labels
         * are skipped, so "fan, GAD, xyz, gad" gives [FAN, GAD]. If the string is empty or every
         * label is unknown, the current list is kept. A null string throws.
         */
        public B setAdPriority(String adPriorityString) {
            if (!adPriorityString.isEmpty()) {
                List<Channel> adPriority = new LinkedList<>();
                String[] priorities = adPriorityString.split(",");

                for (String item : priorities) {
                    try {
                        Channel channel = Channel.fromString(item.trim());
                        if (!adPriority.contains(channel)) adPriority.add(channel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (adPriority.size() > 0) {
                    this.adPriority = adPriority;
                    // Sets initChannel to the first parsed label, so a setChannel call made
                    // earlier is overridden and one made later wins.
                    setChannel(this.adPriority.get(0));
                }
            }

            return (B) this;
        }

        public B setAdXOptions(GenericOptions adXOptions) {
            this.adXOptions = adXOptions;
            return (B) this;
        }

        public B setAppLovinOptions(GenericOptions appLovinOptions) {
            this.appLovinOptions = appLovinOptions;
            return (B) this;
        }

        /**
         * Sets only the starting channel; if it is not in the priority list, dispatchChannel
         * cannot move past it.
         */
        public B setChannel(Channel initChannel) {
            this.initChannel = initChannel;
            return (B) this;
        }

        public B setEnabled(boolean enabled) {
            this.isEnabled = enabled;
            return (B) this;
        }

        public B setFANOptions(GenericOptions fanOptions) {
            this.fanOptions = fanOptions;
            return (B) this;
        }

        public B setListener(L listener) {
            this.listener = listener;
            return (B) this;
        }

        public B setMoPubOptions(GenericOptions moPubOptions) {
            this.moPubOptions = moPubOptions;
            return (B) this;
        }

        public B setMobVistaOptions(GenericOptions mobVistaOptions) {
            this.mobVistaOptions = mobVistaOptions;
            return (B) this;
        }

        public B setYeahMobiOptions(GenericOptions yeahMobiOptions) {
            this.yeahMobiOptions = yeahMobiOptions;
            return (B) this;
        }
    }
}
