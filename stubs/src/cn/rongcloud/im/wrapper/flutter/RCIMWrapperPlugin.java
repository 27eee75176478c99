package cn.rongcloud.im.wrapper.flutter;

import java.util.List;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Stand-in for RongCloud's IM wrapper plug-in (no IM server here): its engine keeps the message content classes it
 * is given.
 */
public class RCIMWrapperPlugin implements FlutterPlugin {

    /** The wrapper's IM engine: the message content classes it knows. */
    public static class Engine {
        public List<Class<?>> messageContentClassList;
    }

    public final Engine engine = new Engine();

    /**
     * Registers no method channel, unlike RongCloud's plug-in.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
