package com.kc.openset.ad.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kc.openset.ad.NativeViewConfig;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the views of a self-rendered ad, from the app's
 * layout (NativeViewConfig) or, with layoutId 0, built in code. */
public class ViewHolderManager {
    private static final ViewHolderManager INSTANCE = new ViewHolderManager();

    public static ViewHolderManager getInstance() {
        return INSTANCE;
    }

    public ViewHolder getViewHolder(Activity activity, NativeViewConfig config) {
        if (activity == null || config == null) return null;
        View root;
        if (config.getLayoutId() != 0) {
            root = LayoutInflater.from(activity).inflate(config.getLayoutId(), null);
        } else {
            LinearLayout ll = new LinearLayout(activity);
            ll.setOrientation(LinearLayout.VERTICAL);
            for (int id : new int[]{config.getTitleId(), config.getContentId(), config.getAdSourceId(), config.getAppNameId(),
                    config.getAppAuthorNameId(), config.getAppVersionId(), config.getAppPermissionId(),
                    config.getAppPrivacyId(), config.getAppFunctionId()}) {
                add(ll, new TextView(activity), id);
            }
            for (int id : new int[]{config.getAdImgId(), config.getAdIconId(), config.getAdSourceImgId()}) {
                add(ll, new ImageView(activity), id);
            }
            // the close button: a dark grey block with its word over it
            FrameLayout closeBox = new FrameLayout(activity);
            ImageView close = new ImageView(activity);
            close.setId(config.getCloseImgId());
            close.setImageDrawable(new ColorDrawable(Color.DKGRAY));
            closeBox.addView(close, new FrameLayout.LayoutParams(60, 40));
            TextView word = new TextView(activity);
            word.setText("close");
            word.setTextColor(Color.WHITE);
            closeBox.addView(word, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            ll.addView(closeBox, new LinearLayout.LayoutParams(-2, -2));
            add(ll, new FrameLayout(activity), config.getAdVideoId());
            add(ll, new Button(activity), config.getActBtnId());
            root = ll;
        }
        return new ViewHolder(root, config);
    }

    private static void add(LinearLayout parent, View view, int id) {
        view.setId(id);
        parent.addView(view);
    }

    public static class ViewHolder {
        private View container;
        private final TextView title, content, source, appName, appAuthor, appVersion;
        private final ImageView adImg, icon, sourceImg, close;
        private final ViewGroup video;
        private final Button act;
        private final View permission, privacy, function;

        ViewHolder(View root, NativeViewConfig c) {
            container = root;
            title = root.findViewById(c.getTitleId());
            content = root.findViewById(c.getContentId());
            source = root.findViewById(c.getAdSourceId());
            appName = root.findViewById(c.getAppNameId());
            appAuthor = root.findViewById(c.getAppAuthorNameId());
            appVersion = root.findViewById(c.getAppVersionId());
            adImg = root.findViewById(c.getAdImgId());
            icon = root.findViewById(c.getAdIconId());
            sourceImg = root.findViewById(c.getAdSourceImgId());
            close = root.findViewById(c.getCloseImgId());
            if (close != null) close.setContentDescription("close");
            video = root.findViewById(c.getAdVideoId());
            act = root.findViewById(c.getActBtnId());
            permission = root.findViewById(c.getAppPermissionId());
            privacy = root.findViewById(c.getAppPrivacyId());
            function = root.findViewById(c.getAppFunctionId());
        }

        private static void text(TextView v, String s) {
            if (v != null) v.setText(s);
        }

        private static void show(View v, boolean visible) {
            if (v != null) v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        private static void image(ImageView v, String url) {
            ImgLoadUtilsBridge.loadImage(null, url, v);
        }

        /** The ad's root view, or the wrapper the adapter put it in. */
        public View getContainerView() {
            return container;
        }

        public void setContentView(View wrapper) {
            container = wrapper;
        }

        public ViewGroup getVideoView() {
            return video;
        }

        public ImageView getAdImgView() {
            return adImg;
        }

        public ImageView getIconView() {
            return icon;
        }

        public ImageView getAdSourceImg() {
            return sourceImg;
        }

        public ImageView getCloseView() {
            return close;
        }

        public Button getAct() {
            return act;
        }

        public View getPermission() {
            return permission;
        }

        public View getAppPrivacy() {
            return privacy;
        }

        public View getAppFunction() {
            return function;
        }

        /** The views a click on which opens the ad. */
        public List<View> getClickViews() {
            List<View> views = new ArrayList<>();
            for (View v : new View[]{title, content, adImg, icon, video, act}) {
                if (v != null) views.add(v);
            }
            return views;
        }

        public void setTitle(String s) {
            text(title, s);
        }

        public void setContent(String s) {
            text(content, s);
        }

        public void setAct(String s) {
            text(act, s);
        }

        public void setSource(String s) {
            text(source, s);
        }

        public void setSourceImg(Context context, String url) {
            image(sourceImg, url);
        }

        public void setIcon(Context context, String url) {
            image(icon, url);
        }

        public void setAppName(String s) {
            text(appName, s);
        }

        public void setAppAuthorName(String s) {
            text(appAuthor, s);
        }

        public void setAppVersion(String s) {
            text(appVersion, s);
        }

        public void setAppInfoVisibility(boolean visible) {
            for (View v : new View[]{appName, appAuthor, appVersion, permission, privacy, function}) show(v, visible);
        }

        public void setClickListener(View view, View.OnClickListener listener) {
            if (view != null) view.setOnClickListener(listener);
        }

        public void hideAdImg() {
            show(adImg, false);
        }

        public void hideAdSource() {
            show(source, false);
        }

        public void hideSourceImg() {
            show(sourceImg, false);
        }

        public void destroy() {
            if (container != null && container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            container = null;
        }
    }
}
