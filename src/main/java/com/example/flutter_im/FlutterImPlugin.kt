/*
 * Exposes a "flutter_im" method channel with two native actions: starting the RongCloud push
 * plugin, and handing a fixed list of custom message classes to the RongCloud IM wrapper plugin
 * running on the same Flutter engine. The engine binding supplies the context and engine when the
 * plugin attaches, and the handler is set only after both are stored, so any call that arrives can
 * use them. Registration works only if the wrapper plugin is registered on that engine. Otherwise
 * the call returns the same success reply and registers nothing. Another plugin on the engine can
 * also reach this handler by calling onMethodCall directly with a built MethodCall.
 */
package com.example.flutter_im

import android.content.Context

import cn.rongcloud.im.wrapper.flutter.RCIMWrapperPlugin

import com.example.flutter_im.custom_message.av.TIMVCAccept
import com.example.flutter_im.custom_message.av.TIMVCHangup
import com.example.flutter_im.custom_message.av.TIMVCInvite
import com.example.flutter_im.custom_message.av.TIMVCRinging
import com.example.flutter_im.custom_message.common.TIMColorTextMsg
import com.example.flutter_im.custom_message.common.TIMColorTextTipMsg
import com.example.flutter_im.custom_message.common.TIMCommonMsgStyleOneMsg
import com.example.flutter_im.custom_message.common.TIMCommonMsgStyleThirdMsg
import com.example.flutter_im.custom_message.common.TIMCommonMsgStyleTwoMsg
import com.example.flutter_im.custom_message.common.TIMNoticeTxtMsg
import com.example.flutter_im.custom_message.common.TIMNotifyMsg
import com.example.flutter_im.custom_message.common.TIMQualityStateMsg
import com.example.flutter_im.custom_message.common.TIMRiskRemandCardMsg
import com.example.flutter_im.custom_message.common.TIMStateInfo
import com.example.flutter_im.custom_message.common.TIMStateInfoMsg
import com.example.flutter_im.custom_message.common.TIMTextTip
import com.example.flutter_im.custom_message.group.TIMGroupDeleteMsg
import com.example.flutter_im.custom_message.group.TIMGroupInfoUpdateMsg
import com.example.flutter_im.custom_message.group.TIMGroupMemberAddMsg
import com.example.flutter_im.custom_message.group.TIMGroupMemberDeleteMsg
import com.example.flutter_im.custom_message.group.TIMGroupMemberLabelUpdateMessage
import com.example.flutter_im.custom_message.group.TIMGroupMemberNickUpdateMessage
import com.example.flutter_im.custom_message.group.TIMGroupNoticeMsg
import com.example.flutter_im.custom_message.other.TIMBusinesInfoCard
import com.example.flutter_im.custom_message.other.TIMBusinesInfoImgCard
import com.example.flutter_im.custom_message.other.TIMBusinesQuotationCard
import com.example.flutter_im.custom_message.other.TIMBusinessCardStyleMsg
import com.example.flutter_im.custom_message.other.TIMCardTextMsg
import com.example.flutter_im.custom_message.other.TIMCommunityTripMsg
import com.example.flutter_im.custom_message.other.TIMCompanyActivityMsg
import com.example.flutter_im.custom_message.other.TIMContentCard
import com.example.flutter_im.custom_message.other.TIMCouponMsg
import com.example.flutter_im.custom_message.other.TIMCouponV2Msg
import com.example.flutter_im.custom_message.other.TIMDesignInfoCard
import com.example.flutter_im.custom_message.other.TIMDesignerPicMsg
import com.example.flutter_im.custom_message.other.TIMGuaranteeMsg
import com.example.flutter_im.custom_message.other.TIMImageCard
import com.example.flutter_im.custom_message.other.TIMLFRPTMsg
import com.example.flutter_im.custom_message.other.TIMLocalSimulationTextMsg
import com.example.flutter_im.custom_message.other.TIMLocationTripMsg
import com.example.flutter_im.custom_message.other.TIMQualityMsg
import com.example.flutter_im.custom_message.other.TIMQuickReplyCard
import com.example.flutter_im.custom_message.other.TIMQuickSendChangeMsg
import com.example.flutter_im.custom_message.other.TIMQuickSendStyleMsg
import com.example.flutter_im.custom_message.other.TIMQuickTagReplyCard
import com.example.flutter_im.custom_message.other.TIMQuickTextMsg
import com.example.flutter_im.custom_message.other.TIMQuotationCard
import com.example.flutter_im.custom_message.other.TIMRouterInfoCard
import com.example.flutter_im.custom_message.other.TIMTextLinkMsg
import com.example.flutter_im.custom_message.other.TIMUserDisableMsg
import com.example.flutter_im.custom_message.other.TIMUserInfoCard
import com.example.flutter_im.custom_message.phone.TIMCardInfoMsg
import com.example.flutter_im.custom_message.phone.TIMInvitePhoneMsg
import com.example.flutter_im.custom_message.phone.TIMInvitePhoneStateMsg
import com.example.flutter_im.custom_message.wechat.TIMAddWechatCard
import com.example.flutter_im.custom_message.wechat.TIMAddWechatTextCard

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.rong.push.RongPushPlugin

/**
 * Answers method-channel calls by method name. It is found through the engine's plugin registry,
 * so other plugins can forward calls to it.
 */
class FlutterImPlugin: FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native
  /// Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine
  /// and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  /**
   * Set on attach and passed to RongPushPlugin.init. As a lateinit field, reading it before attach
   * would throw.
   */
  private lateinit var applicationContext: Context
  /**
   * Kept so that onMethodCall can look up RCIMWrapperPlugin in this engine's plugin registry when
   * it is called, rather than at attach time.
   */
  private lateinit var flutterEngine: FlutterEngine

  /**
   * Stores the context and engine before installing the handler, so no call can reach onMethodCall
   * while those lateinit fields are still unset.
   */
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    applicationContext = flutterPluginBinding.applicationContext
    flutterEngine = flutterPluginBinding.flutterEngine
    // The Dart side must use exactly this channel name. A different plugin, such as "flow_im",
    // needs its own channel.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_im")
    channel.setMethodCallHandler(this)
  }

  /**
   * Dispatches on the method name only and ignores call.arguments. Each branch replies exactly
   * once: two names succeed with an empty string, and any other name is answered as not
   * implemented.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "initRongPush") {
      // Push setup uses the application context rather than an activity, so it does not depend on
      // which screen is showing.
      RongPushPlugin.init(applicationContext)
      // The reply is sent as soon as init returns, so it says nothing about whether push actually
      // connected.
      result.success("")
    } else if (call.method == "registerCustomMessage") {
      // Holds 56 classes from six packages (common, av, group, phone, wechat, other). A new custom
      // message type is only picked up if its class is added here.
      val messageClasses: ArrayList<Class<*>> = ArrayList()
      messageClasses.add(TIMColorTextMsg::class.java)
      messageClasses.add(TIMColorTextTipMsg::class.java)
      messageClasses.add(TIMCommonMsgStyleOneMsg::class.java)
      messageClasses.add(TIMCommonMsgStyleTwoMsg::class.java)
      messageClasses.add(TIMCommonMsgStyleThirdMsg::class.java)
      messageClasses.add(TIMNoticeTxtMsg::class.java)
      messageClasses.add(TIMNotifyMsg::class.java)
      messageClasses.add(TIMQualityStateMsg::class.java)
      messageClasses.add(TIMRiskRemandCardMsg::class.java)
      messageClasses.add(TIMStateInfo::class.java)
      messageClasses.add(TIMStateInfoMsg::class.java)
      messageClasses.add(TIMTextTip::class.java)
      messageClasses.add(TIMVCInvite::class.java)
      messageClasses.add(TIMVCHangup::class.java)
      messageClasses.add(TIMVCAccept::class.java)
      messageClasses.add(TIMVCRinging::class.java)
      messageClasses.add(TIMGroupDeleteMsg::class.java)
      messageClasses.add(TIMGroupInfoUpdateMsg::class.java)
      messageClasses.add(TIMGroupMemberAddMsg::class.java)
      messageClasses.add(TIMGroupMemberDeleteMsg::class.java)
      messageClasses.add(TIMGroupMemberLabelUpdateMessage::class.java)
      messageClasses.add(TIMGroupMemberNickUpdateMessage::class.java)
      messageClasses.add(TIMGroupNoticeMsg::class.java)
      messageClasses.add(TIMCardInfoMsg::class.java)
      messageClasses.add(TIMInvitePhoneMsg::class.java)
      messageClasses.add(TIMInvitePhoneStateMsg::class.java)
      messageClasses.add(TIMAddWechatCard::class.java)
      messageClasses.add(TIMAddWechatTextCard::class.java)
      messageClasses.add(TIMBusinesInfoCard::class.java)
      messageClasses.add(TIMBusinesInfoImgCard::class.java)
      messageClasses.add(TIMBusinesQuotationCard::class.java)
      messageClasses.add(TIMBusinessCardStyleMsg::class.java)
      messageClasses.add(TIMCardTextMsg::class.java)
      messageClasses.add(TIMCommunityTripMsg::class.java)
      messageClasses.add(TIMCompanyActivityMsg::class.java)
      messageClasses.add(TIMContentCard::class.java)
      messageClasses.add(TIMCouponMsg::class.java)
      messageClasses.add(TIMCouponV2Msg::class.java)
      messageClasses.add(TIMDesignerPicMsg::class.java)
      messageClasses.add(TIMDesignInfoCard::class.java)
      messageClasses.add(TIMGuaranteeMsg::class.java)
      messageClasses.add(TIMImageCard::class.java)
      messageClasses.add(TIMLFRPTMsg::class.java)
      messageClasses.add(TIMLocalSimulationTextMsg::class.java)
      messageClasses.add(TIMLocationTripMsg::class.java)
      messageClasses.add(TIMQualityMsg::class.java)
      messageClasses.add(TIMQuickReplyCard::class.java)
      messageClasses.add(TIMQuickSendChangeMsg::class.java)
      messageClasses.add(TIMQuickSendStyleMsg::class.java)
      messageClasses.add(TIMQuickTagReplyCard::class.java)
      messageClasses.add(TIMQuickTextMsg::class.java)
      messageClasses.add(TIMQuotationCard::class.java)
      messageClasses.add(TIMRouterInfoCard::class.java)
      messageClasses.add(TIMTextLinkMsg::class.java)
      messageClasses.add(TIMUserDisableMsg::class.java)
      messageClasses.add(TIMUserInfoCard::class.java)
      // PluginRegistry.get returns null when no plugin of that class is attached to this engine,
      // and the nullable cast keeps that case from throwing.
      val wrapperPlugin = flutterEngine.plugins[RCIMWrapperPlugin::class.java] as RCIMWrapperPlugin?
      if (wrapperPlugin != null) {
        // Assigns a freshly built list each time, so calling this method again sets a new list
        // holding the same 56 classes.
        wrapperPlugin.engine.messageContentClassList = messageClasses
      }
      // Reached whether or not the wrapper was found, so the Dart caller gets the same answer when
      // nothing was registered.
      result.success("")
    } else {
      // Lets the Dart side get a MissingPluginException-style error for unknown method names
      // instead of a silent reply.
      result.notImplemented()
    }
  }

  /**
   * Removes only the handler, and the stored context and engine fields stay set. A later attach
   * re-creates the channel and reassigns them.
   */
  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }
}
