/*
 * Gives the channel code and the channel's two parts, and runs the exit question. Each part is
 * made once with the adapter, so every getter call returns the same object. The exit flow posts
 * its dialog to the UI thread and answers only through one of its two buttons, since the dialog
 * can't be cancelled by back or an outside tap.
 */
package com.drateno.sdk.adapter.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drateno.sdk.adapter.ChannelAdapterAccountBase;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterPayBase;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.kit.RR;

/** The default channel, Drateno: sign-in and store of its own, and an exit that asks the player. */
public class ChannelAdapterDrateno extends ChannelAdapterBase {
    /**
     * Made once with the adapter, so any state the account part holds lasts as long as this
     * channel adapter.
     */
    private final ChannelAdapterAccountBase accountAdapter = new AccountAdapterDrateno();
    private final ChannelAdapterPayBase payAdapter = new PayAdapterDrateno();

    @Override
    public String getChannelCode() {
        return "Drateno";
    }

    @Override
    public ChannelAdapterAccountBase getAccountAdapter() {
        return accountAdapter;
    }

    @Override
    public ChannelAdapterPayBase getPayAdapter() {
        return payAdapter;
    }

    /** Asks whether to leave the game: yes answers code 1 (exit), no answers code 2. */
    @Override
    public void exit(final Activity activity, final ChannelSDKCallback callback) {
        // runOnUiThread lets exit be called from any thread, since a dialog must be built and
        // shown on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The texts are looked up by name through RR, so these names must exist among the
                // app's string resources.
                new AlertDialog.Builder(activity)
                        .setMessage(RR.string(activity, "drateno_string_dialog_exit_message"))
                        .setPositiveButton(RR.string(activity, "drateno_string_dialog_exit_btn_yes"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onResult(1, 0, "");
                            }
                        })
                        .setNegativeButton(RR.string(activity, "drateno_string_dialog_exit_btn_no"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // No is reported as 2, cancelled, not as 0, failed, so the caller
                                // can tell a declined exit from an error.
                                callback.onResult(2, 0, "");
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }
}
