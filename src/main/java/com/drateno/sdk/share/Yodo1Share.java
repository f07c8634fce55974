/*
 * Keeps a share's settings, collected by the Builder, in final fields; shareBySystem turns them
 * into one ACTION_SEND intent and starts it from the stored activity. A text share carries
 * EXTRA_TEXT; every other content type carries the file Uri as EXTRA_STREAM with read permission
 * granted to the receiving app. A set title becomes the subject. Without a set component the
 * system resolves the intent to a receiving app.
 */
package com.drateno.sdk.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

/**
 * One share through the system's ACTION_SEND intent: a text or a file (given as a content Uri),
 * sent straight to the one app's activity set by setShareToComponent.
 */
public class Yodo1Share {
    private final Activity activity;
    private final String contentType;
    private final String title;
    private final String textContent;
    private final Uri shareFileUri;
    private final String componentPackageName;
    private final String componentClassName;

    private Yodo1Share(Builder builder) {
        this.activity = builder.activity;
        this.contentType = builder.contentType;
        this.title = builder.title;
        this.textContent = builder.textContent;
        this.shareFileUri = builder.shareFileUri;
        this.componentPackageName = builder.componentPackageName;
        this.componentClassName = builder.componentClassName;
    }

    /** Starts the share; an app that can't be started throws, as startActivity does. */
    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        // The constant comes first, so a null content type takes the file branch instead of
        // throwing.
        if (ShareContentType.TEXT.equals(contentType)) {
            intent.putExtra(Intent.EXTRA_TEXT, textContent);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            // Without this grant the receiving app couldn't open a content Uri served by this
            // app's provider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // Only the package name is checked; the class name is paired with it as set together by
        // setShareToComponent.
        if (componentPackageName != null) {
            intent.setComponent(new ComponentName(componentPackageName, componentClassName));
        }
        activity.startActivity(intent);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * File is the default, so a text share must call setContentType with the text type.
         */
        private String contentType = ShareContentType.FILE;
        private String title;
        private String textContent;
        private Uri shareFileUri;
        private String componentPackageName;
        private String componentClassName;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** One of the ShareContentType values. */
        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        /**
         * A null package name leaves the choice of receiving app to the system.
         */
        public Builder setShareToComponent(String packageName, String className) {
            this.componentPackageName = packageName;
            this.componentClassName = className;
            return this;
        }

        public Yodo1Share build() {
            return new Yodo1Share(this);
        }
    }
}
