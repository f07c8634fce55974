package com.drateno.sdk.adapter;

/** A channel's payment part: it asks the channel's store. */
public abstract class ChannelAdapterPayBase {
}
