package com.drateno.sdk.adapter.channel;

import com.drateno.sdk.adapter.ChannelAdapterPayBase;

/** The default channel's payment part; empty for now (it will ask the app-store stand-in). */
public class PayAdapterDrateno extends ChannelAdapterPayBase {
}
