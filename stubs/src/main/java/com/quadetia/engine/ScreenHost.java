package com.quadetia.engine;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Xml;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetia.appmain.citycode.FileUtil2;
import com.quadetia.engine.manager.EngineManager;
import com.quadetia.listener.ProviderSlot;
import com.quadetia.screen.AdSlot;
import com.quadetia.screen.OverlayView;
import com.quadetia.screen.ScreenView;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the theme engine's renderer host (not rebuilt). It reads a theme's manifest.xml
 * in its plainest form and builds plain views, so that the framework's own code runs:
 * <Image src name intent command/> an image (intent: unlock and open it; command: an extra
 * command), <Text var/> a text showing a data-source or host value, <Frame name/> a named frame,
 * <DataSource uri/> asks the engine manager to show that data source. A tap elsewhere unlocks.
 */
public class ScreenHost {
    public final ScreenView screenView;
    public final Controller controller = new Controller();
    private final EngineManager engine;
    private final HashMap<String, Object> variables = new HashMap<String, Object>();

    public ScreenHost(Context context, EngineManager engine) {
        this.engine = engine;
        screenView = new ScreenView(new FrameLayout(context));
        screenView.container.setBackgroundColor(Color.BLACK);
    }

    public void show() {
        screenView.container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        screenView.container.setVisibility(View.INVISIBLE);
    }

    /** Values of a data source or of the host's state; Text elements show them. */
    public void setVariables(Map values) {
        variables.putAll(values);
        for (int i = 0; i < screenView.container.getChildCount(); i++) {
            View child = screenView.container.getChildAt(i);
            Object tag = child.getTag();
            if (child instanceof TextView && tag instanceof String && ((String) tag).startsWith("var:")) {
                Object value = variables.get(((String) tag).substring(4));
                ((TextView) child).setText(value == null ? "" : String.valueOf(value));
            }
        }
    }

    public final class Controller {
        private final ProviderSlot providerSlot = new ProviderSlot() {
            public void onFlagChanged(int flag) {
                setVariables(java.util.Collections.singletonMap("flag", flag));
            }

            public void onValueChanged(int value) {
                setVariables(java.util.Collections.singletonMap("value", value));
            }
        };

        /** Builds the theme in dir (ending with "/"); null when it has no readable manifest.xml. */
        public View loadView(String dir) {
            final FrameLayout root = (FrameLayout) screenView.container;
            ArrayList<String> sources = new ArrayList<String>();
            try {
                InputStream in = new FileInputStream(dir + "manifest.xml");
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, "UTF-8");
                    for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                        if (type != XmlPullParser.START_TAG) {
                            continue;
                        }
                        String name = parser.getName();
                        if ("Image".equals(name)) {
                            root.addView(image(root.getContext(), dir, parser));
                        } else if ("Text".equals(name)) {
                            TextView text = new TextView(root.getContext());
                            text.setTextColor(Color.WHITE);
                            text.setTag("var:" + parser.getAttributeValue(null, "var"));
                            root.addView(text);
                        } else if ("Frame".equals(name)) {
                            FrameLayout frame = new FrameLayout(root.getContext());
                            frame.setTag(parser.getAttributeValue(null, "name"));
                            root.addView(frame);
                        } else if ("DataSource".equals(name)) {
                            sources.add(parser.getAttributeValue(null, "uri"));
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                root.removeAllViews();
                return null;
            }
            root.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    engine.unlock2();
                }
            });
            for (String uri : sources) {
                engine.showProvider(uri, null, null, null, null, null, null, null);
            }
            return root;
        }

        private View image(Context context, String dir, XmlPullParser parser) {
            ImageView view = new ImageView(context);
            InputStream in = FileUtil2.openDecryptedStream(dir + parser.getAttributeValue(null, "src"));
            if (in != null) {
                view.setImageBitmap(BitmapFactory.decodeStream(in));
            }
            view.setTag(parser.getAttributeValue(null, "name"));
            final String intent = parser.getAttributeValue(null, "intent");
            final String command = parser.getAttributeValue(null, "command");
            if (intent != null || command != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (command != null) {
                            engine.doExtraCommand(command);
                            return;
                        }
                        try {
                            engine.unlockWithIntent(Intent.parseUri(intent, 0));
                        } catch (Exception e) {
                        }
                    }
                });
            }
            return view;
        }

        public View loadViewAsync(String dir) {
            return loadView(dir);
        }

        public void destroy() {
            screenView.container.removeAllViews();
        }

        public AdSlot getAdSlot() {
            return null;
        }

        public ProviderSlot getProviderSlot() {
            return providerSlot;
        }

        public OverlayView getOverlayView() {
            return null;
        }

        public View getFrame(String name) {
            return screenView.container.findViewWithTag(name);
        }

        /** An ad tag to show. */
        public void activate(String tag) {
            View view = screenView.container.findViewWithTag(tag);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

        public void onTagHidden(String tag) {
            View view = screenView.container.findViewWithTag(tag);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        public void pauseHost() {
        }

        public void resumeHost() {
        }
    }
}
