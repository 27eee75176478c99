/*
 * Robolectric tests that drive the "flutter_im" and "flow_im" method channels the way Dart would,
 * on a FlutterEngine where setUp adds the RongCloud wrapper plug-in, FlutterImPlugin and
 * FlowImPlugin. They check four things. initRongPush must hand the application context to
 * RongPushPlugin. Registering custom messages through either channel must leave the wrapper's
 * class list in a fixed order with distinct MessageTag values. Other method names must answer
 * notImplemented. flow_im must still answer success when plug-ins are missing. send collects each
 * reply as a single string.
 */
package com.example.flutter_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import cn.rongcloud.im.wrapper.flutter.RCIMWrapperPlugin;

import com.lorvelia.flow_im.FlowImPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;
import io.rong.imlib.MessageTag;
import io.rong.push.RongPushPlugin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Plays the Dart side of "flutter_im" and "flow_im" on an engine holding the wrapper and both plug-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApp's X5 start-up answers once a JVM: MyAppTest reads it.
public class IMPluginsTest {
    /**
     * Expected simple class names in registration order, each with its first three characters
     * dropped (TIMCouponMsg appears as CouponMsg). There are 56 names, matching the distinct-tag
     * count that assertRegistered checks.
     */
    private static final String ORDER = "ColorTextMsg ColorTextTipMsg CommonMsgStyleOneMsg CommonMsgStyleTwoMsg"
            + " CommonMsgStyleThirdMsg NoticeTxtMsg NotifyMsg QualityStateMsg RiskRemandCardMsg StateInfo StateInfoMsg"
            + " TextTip VCInvite VCHangup VCAccept VCRinging GroupDeleteMsg GroupInfoUpdateMsg GroupMemberAddMsg"
            + " GroupMemberDeleteMsg GroupMemberLabelUpdateMessage GroupMemberNickUpdateMessage GroupNoticeMsg"
            + " CardInfoMsg InvitePhoneMsg InvitePhoneStateMsg AddWechatCard AddWechatTextCard BusinesInfoCard"
            + " BusinesInfoImgCard BusinesQuotationCard BusinessCardStyleMsg CardTextMsg CommunityTripMsg"
            + " CompanyActivityMsg ContentCard CouponMsg CouponV2Msg DesignerPicMsg DesignInfoCard GuaranteeMsg"
            + " ImageCard LFRPTMsg LocalSimulationTextMsg LocationTripMsg QualityMsg QuickReplyCard"
            + " QuickSendChangeMsg QuickSendStyleMsg QuickTagReplyCard QuickTextMsg QuotationCard RouterInfoCard"
            + " TextLinkMsg UserDisableMsg UserInfoCard";

    private FlutterEngine engine;
    /**
     * Kept so that assertRegistered can read the message classes the wrapper received.
     */
    private RCIMWrapperPlugin wrapper;

    @Before
    public void setUp() {
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        wrapper = new RCIMWrapperPlugin();
        engine.getPlugins().add(wrapper);
        engine.getPlugins().add(new FlutterImPlugin());
        engine.getPlugins().add(new FlowImPlugin());
    }

    @Test
    public void initRongPushStartsPushWithTheAppContext() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("success:", send("flutter_im", "initRongPush"));
        // RongPushPlugin.context is read through the class, so it shows what initRongPush stored.
        assertSame(app, RongPushPlugin.context);
    }

    @Test
    public void registerCustomMessageHandsTheWrapperAllClassesInOrderWithDistinctTags() {
        assertEquals("success:", send("flutter_im", "registerCustomMessage"));
        assertRegistered();
    }

    @Test
    public void unknownMethodsAreNotImplemented() {
        assertEquals("notImplemented", send("flutter_im", "connect"));
        // flow_im does not accept flutter_im's singular registerCustomMessage; its own method is
        // registerCustomMessages.
        assertEquals("notImplemented", send("flow_im", "registerCustomMessage"));
    }

    @Test
    public void flowImRegisterCustomMessagesRegistersThroughItsTwinAndAnswers() {
        assertEquals("success:", send("flow_im", "registerCustomMessages"));
        // Registering through flow_im must give the same classes, in the same order, as
        // registering through flutter_im.
        assertRegistered();
    }

    @Test
    public void registrationAnswersWithoutTheTwinOrTheWrapper() {
        // A fresh engine replaces setUp's. It holds FlowImPlugin alone at first, then
        // FlutterImPlugin as well but never the wrapper, and both calls must still answer success.
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(new FlowImPlugin());
        assertEquals("success:", send("flow_im", "registerCustomMessages"));
        engine.getPlugins().add(new FlutterImPlugin());
        assertEquals("success:", send("flow_im", "registerCustomMessages"));
    }

    private void assertRegistered() {
        List<String> names = new ArrayList<>();
        Set<String> tags = new HashSet<>();
        for (Class<?> c : wrapper.engine.messageContentClassList) {
            // Drops the three-character prefix, so the joined names can be compared with ORDER.
            names.add(c.getSimpleName().substring(3));
            tags.add(c.getAnnotation(MessageTag.class).value());
        }
        assertEquals(ORDER, String.join(" ", names));
        // 56 distinct tags for 56 names means no two classes share a MessageTag value.
        assertEquals(56, tags.size());
    }

    private String send(String channel, String method) {
        StringBuilder answer = new StringBuilder();
        // The answer is read as soon as send returns, so only a reply delivered during the call is
        // seen. An expected "success:" means the result printed as empty text, since StringBuilder
        // would append "null" for a null result.
        engine.getDartExecutor().send(channel, new MethodCall(method, null), new Result() {
            @Override
            public void success(Object result) {
                answer.append("success:").append(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer.append("error:").append(errorCode);
            }

            @Override
            public void notImplemented() {
                answer.append("notImplemented");
            }
        });
        return answer.toString();
    }
}
