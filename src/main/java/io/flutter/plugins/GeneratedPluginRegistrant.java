/*
 * Attaches the app's native plugins to a given Flutter engine, one after another, from a single
 * static entry point. Most plugins are built with their no-argument constructor and handed to the
 * engine's plugin registry. Three older ones instead call their own static registerWith, using a
 * registrar taken from a shim that wraps the same engine. Each registration sits in its own try
 * block, so an Exception from one plugin is logged under a shared tag and the remaining plugins
 * still register. Apart from the constant tag the class keeps no state between calls.
 */
package io.flutter.plugins;

import androidx.annotation.NonNull;

import com.tablemi.flutter_bluetooth_basic.FlutterBluetoothBasicPlugin;
import com.wxwx.flutter_alibc.FlutterAlibcPlugin;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

import me.hetian.flutter_qr_reader.FlutterQrReaderPlugin;

/** Generated plugin registrant which registers all plugins the project depends on. */
public final class GeneratedPluginRegistrant {
  /**
   * Tag attached to every failure logged below, so filtering the log on this one value lists each
   * plugin that could not be registered.
   */
  private static final String TAG = "GeneratedPluginRegistrant";
  /**
   * Runs 91 registration blocks in the order they are written. After an Exception in any of them
   * it carries on and returns normally, and it reports no result or count, so the log is the only
   * record of which plugins are missing. Only Exception subclasses are caught: an Error such as
   * NoClassDefFoundError or UnsatisfiedLinkError, thrown while a plugin is built or attached,
   * leaves this method at once and skips every later block.
   */
  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    // Built once and outside any try block, so an exception from this constructor ends the method
    // before any plugin is registered. Only the three older-style entries use it, each asking for
    // its own registrar keyed by that plugin's fully qualified class name; the other 88 entries
    // never touch it.
    ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
    // Every entry has this shape: one statement inside try, and a catch that logs and falls
    // through to the next entry. The plugin is constructed inside the try, so an exception from
    // its constructor is handled here in the same way as one raised while the engine attaches it.
    try {
      // Adding to the engine's plugin registry attaches the plugin during this call rather than
      // later, so plugins are attached in the order the entries appear in this method.
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_push_mob.ZhiyingPushMobPlugin());
    } catch(Exception e) {
      // The message is the plugin identifier, a comma, then the class name. The caught exception
      // is passed as the third argument so its stack trace is logged as well. For example, if the
      // constructor above threw an IllegalStateException, the log would show this text followed by
      // that exception's trace, and execution would move on to the next try.
      Log.e(TAG, "Error registering plugin aeolipile_absolutize_pyrenoid, cn.bradalix.zhiying_push_mob.ZhiyingPushMobPlugin", e);
    }
    try {
      // Classes registered through add are written with their full package name inline. Only the
      // three classes whose static registerWith is called are imported at the top; both forms
      // resolve the same way at compile time.
      flutterEngine.getPlugins().add(new com.jokui.rao.auth.ali_auth.AliAuthPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin ali_auth_wbq, com.jokui.rao.auth.ali_auth.AliAuthPlugin", e);
    }
    try {
      // A failure here does not stop the entry below, so two related plugins registered one after
      // the other can end up with one attached and the other not.
      flutterEngine.getPlugins().add(new com.amap.flutter.location.AMapFlutterLocationPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin amap_flutter_location, com.amap.flutter.location.AMapFlutterLocationPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.amap.flutter.map.AMapFlutterMapPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin amap_flutter_map, com.amap.flutter.map.AMapFlutterMapPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.velmerex.zhiying_block_coin.ZhiyingBlockCoinPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin amole_culminate_peat, com.velmerex.zhiying_block_coin.ZhiyingBlockCoinPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new de.bytepark.autoorientation.AutoOrientationPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin auto_orientation, de.bytepark.autoorientation.AutoOrientationPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bradalix.zhiying_area_protection.ZhiyingAreaProtectionPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin boilover_revivify_rondino, com.bradalix.zhiying_area_protection.ZhiyingAreaProtectionPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.camera.CameraPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin camera_android, io.flutter.plugins.camera.CameraPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_push_jpush.ZhiyingPushJpushPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin cinematics_papalize_cs, cn.bradalix.zhiying_push_jpush.ZhiyingPushJpushPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bradalix.zhiying_amap_location.ZhiyingAmapLocationPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin coloquintida_revert_greenkeeper, com.bradalix.zhiying_amap_location.ZhiyingAmapLocationPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.velmerex.zhiying_mall_group_purchase.ZhiyingMallGroupPurchasePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin comradeliness_acculturize_colonist, com.velmerex.zhiying_mall_group_purchase.ZhiyingMallGroupPurchasePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_comm.ZhiyingCommPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin crumpet_reflate_underfur, cn.bradalix.zhiying_comm.ZhiyingCommPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.velmerex.zhiying_global_dividend.ZhiyingGlobalDividendPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin damocles_condole_od, com.velmerex.zhiying_global_dividend.ZhiyingGlobalDividendPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.deviceinfo.DeviceInfoPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin device_info, io.flutter.plugins.deviceinfo.DeviceInfoPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.douyin_sdk.DouyinSdkPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin douyin_sdk, cn.bradalix.douyin_sdk.DouyinSdkPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_umeng_model.ZhiyingUmengModelPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin extensibility_welch_biennial, cn.bradalix.zhiying_umeng_model.ZhiyingUmengModelPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bradalix.zhiying_playlet_sale.ZhiyingPlayletSalePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin fideicommissary_repudiate_noam, com.bradalix.zhiying_playlet_sale.ZhiyingPlayletSalePlugin", e);
    }
    try {
      // First of the three entries that use the older registration style. Instead of handing an
      // instance to the engine, it calls the plugin class's static registerWith with a registrar
      // obtained from the shim built at the top of the method. The key string is the fully
      // qualified class name, the same text that follows the comma in the log message. Any
      // exception from registrarFor itself is caught too, since that call sits inside the try.
      FlutterAlibcPlugin.registerWith(shimPluginRegistry.registrarFor("com.wxwx.flutter_alibc.FlutterAlibcPlugin"));
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_alibc, com.wxwx.flutter_alibc.FlutterAlibcPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new fr.g123k.flutterappbadger.FlutterAppBadgerPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_app_badger, fr.g123k.flutterappbadger.FlutterAppBadgerPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.kineapps.flutterarchive.FlutterArchivePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_archive, com.kineapps.flutterarchive.FlutterArchivePlugin", e);
    }
    try {
      // Same older style as the shim-based entry above; each of the three registrarFor calls
      // passes a different key, so they do not ask for the same registrar.
      FlutterBluetoothBasicPlugin.registerWith(shimPluginRegistry.registrarFor("com.tablemi.flutter_bluetooth_basic.FlutterBluetoothBasicPlugin"));
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_bluetooth_basic, com.tablemi.flutter_bluetooth_basic.FlutterBluetoothBasicPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.crazecoder.flutterbugly.FlutterBuglyPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_bugly, com.crazecoder.flutterbugly.FlutterBuglyPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying.flutter_clipboard_plugin.FlutterClipboardPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_clipboard_plugin, cn.bradalix.zhiying.flutter_clipboard_plugin.FlutterClipboardPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bradalix.flutter_multi_language.FlutterMultiLanguagePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_multi_language, com.bradalix.flutter_multi_language.FlutterMultiLanguagePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.example.flutternativeimage.FlutterNativeImagePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_native_image, com.example.flutternativeimage.FlutterNativeImagePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.telnono.flutter_plugin_ad.FlutterPluginAdPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_plugin_ad, com.telnono.flutter_plugin_ad.FlutterPluginAdPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_plugin_android_lifecycle, io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin", e);
    }
    try {
      // Last of the three shim-based entries; every entry after this one uses the direct add path
      // again.
      FlutterQrReaderPlugin.registerWith(shimPluginRegistry.registrarFor("me.hetian.flutter_qr_reader.FlutterQrReaderPlugin"));
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_qr_reader, me.hetian.flutter_qr_reader.FlutterQrReaderPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new xyz.bczl.flutter_scankit.FlutterScanKitPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_scankit, xyz.bczl.flutter_scankit.FlutterScanKitPlugin", e);
    }
    try {
      // The class name carries no Plugin suffix, but add only compiles for a FlutterPlugin
      // instance, so the type, not the name, is what qualifies it for registration.
      flutterEngine.getPlugins().add(new com.dooboolab.fluttersound.FlutterSound());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_sound, com.dooboolab.fluttersound.FlutterSound", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.tundralabs.fluttertts.FlutterTtsPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin flutter_tts, com.tundralabs.fluttertts.FlutterTtsPlugin", e);
    }
    // This entry follows the one for flutter_tts because entries are sorted by the identifier in
    // their log messages, in plain character order. The underscore in flutter_tts sorts before the
    // letter t in fluttertoast.
    try {
      flutterEngine.getPlugins().add(new io.github.ponnamkarthik.toast.fluttertoast.FlutterToastPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin fluttertoast, io.github.ponnamkarthik.toast.fluttertoast.FlutterToastPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.jarvan.fluwx.FluwxPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin fluwx, com.jarvan.fluwx.FluwxPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.velmerex.zhiying_shopping_guide.ZhiyingShoppingGuidePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin fretsaw_enwrite_anonychia, com.velmerex.zhiying_shopping_guide.ZhiyingShoppingGuidePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_discount_coupon.ZhiyingDiscountCouponPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin glint_reforming_opium, cn.bradalix.zhiying_discount_coupon.ZhiyingDiscountCouponPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.velmerex.zhiying_proprietary_mall.ZhiyingProprietaryMallPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin horsewhip_dilute_concordance, com.velmerex.zhiying_proprietary_mall.ZhiyingProprietaryMallPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_base_widget.ZhiyingBaseWidgetPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin hydroxylase_practise_praxis, cn.bradalix.zhiying_base_widget.ZhiyingBaseWidgetPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bradalix.zhiying_ada_pay.ZhiyingAdaPayPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin hypercharge_guts_vocalization, com.bradalix.zhiying_ada_pay.ZhiyingAdaPayPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new vn.hunghd.flutter.plugins.imagecropper.ImageCropperPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin image_cropper, vn.hunghd.flutter.plugins.imagecropper.ImageCropperPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.imagepicker.ImagePickerPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin image_picker_android, io.flutter.plugins.imagepicker.ImagePickerPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_integral_recharge.ZhiyingIntegralRechargePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin indigestibility_dichotomise_slotback, cn.bradalix.zhiying_integral_recharge.ZhiyingIntegralRechargePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bradalix.zhiying_express_model.ZhiyingExpressModelPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin inversion_decompress_propagandism, com.bradalix.zhiying_express_model.ZhiyingExpressModelPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.jd.jdsdk.JdsdkPlugin());
    } catch(Exception e) {
      // Only failures are logged; a successful registration writes nothing, so an entry absent
      // from the error log attached without an exception.
      Log.e(TAG, "Error registering plugin jdsdk, com.jd.jdsdk.JdsdkPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.jiguang.jpush.JPushPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin jpush_flutter, com.jiguang.jpush.JPushPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_task_center.ZhiyingTaskCenterPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin jumbo_soothsay_sheathing, cn.bradalix.zhiying_task_center.ZhiyingTaskCenterPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.velmerex.zhiying_regional_agency.ZhiyingRegionalAgencyPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin kamacite_burr_beedie, com.velmerex.zhiying_regional_agency.ZhiyingRegionalAgencyPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.velmerex.zhiying_official.ZhiyingOfficialPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin lark_divvy_fathom, com.velmerex.zhiying_official.ZhiyingOfficialPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bradalix.zhiying_consumption_subsidy.ZhiyingConsumptionSubsidyPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin laurette_intervein_cuscus, com.bradalix.zhiying_consumption_subsidy.ZhiyingConsumptionSubsidyPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.velmerex.zhiying_equity_card.ZhiyingEquityCardPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin lisbon_paraphrase_packaging, com.velmerex.zhiying_equity_card.ZhiyingEquityCardPlugin", e);
    }
    try {
      // Each constructor and attach callback runs synchronously inside this call, so slow work in
      // any one of them delays every entry after it.
      flutterEngine.getPlugins().add(new com.mob.plugin.flutter.mobcommonlib.MobcommonlibPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin mobcommonlib, com.mob.plugin.flutter.mobcommonlib.MobcommonlibPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.mob.flutter.moblink.MoblinkPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin moblink, com.mob.flutter.moblink.MoblinkPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.mob.flutter.mobpush.MobpushPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin mobpush_plugin, com.mob.flutter.mobpush.MobpushPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.mob.flutter.smssdk.MobsmsPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin mobsms, com.mob.flutter.smssdk.MobsmsPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.velmerex.more_picture_share.MorePictureSharePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin more_picture_share, com.velmerex.more_picture_share.MorePictureSharePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.velmerex.zhiying_business_college.ZhiyingBusinessCollegePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin municipalism_devoice_datemark, com.velmerex.zhiying_business_college.ZhiyingBusinessCollegePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_wechat_teacher.ZhiyingWechatTeacherPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin musicotherapy_playact_psoralen, cn.bradalix.zhiying_wechat_teacher.ZhiyingWechatTeacherPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.crazecoder.openfile.OpenFilePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin open_file_android, com.crazecoder.openfile.OpenFilePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.packageinfo.PackageInfoPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin package_info, io.flutter.plugins.packageinfo.PackageInfoPlugin", e);
    }
    try {
      // The class name appears twice in each entry, once in the new expression and once inside the
      // message string. Renaming a class therefore means changing both, or the log will name a
      // class that no longer matches the one being built.
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_push_hand.ZhiyingPushHandPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin parachute_camouflage_folie, cn.bradalix.zhiying_push_hand.ZhiyingPushHandPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.pathprovider.PathProviderPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin path_provider_android, io.flutter.plugins.pathprovider.PathProviderPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.baseflow.permissionhandler.PermissionHandlerPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin permission_handler_android, com.baseflow.permissionhandler.PermissionHandlerPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.fluttercandies.photo_manager.PhotoManagerPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin photo_manager, com.fluttercandies.photo_manager.PhotoManagerPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bradalix.zhiying_douyin_local_life.ZhiyingDouyinLocalLifePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin quenton_befringe_spat, com.bradalix.zhiying_douyin_local_life.ZhiyingDouyinLocalLifePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_o2o_customer.ZhiyingO2oCustomerPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin rhytidectomy_construe_plenilune, cn.bradalix.zhiying_o2o_customer.ZhiyingO2oCustomerPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.lanrevo.save_image.SaveImagePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin save_image, com.lanrevo.save_image.SaveImagePlugin", e);
    }
    try {
      // Checked and unchecked exceptions alike are caught, since both extend Exception. A
      // SecurityException raised during attach, for example, is logged here and does not stop the
      // entries below.
      flutterEngine.getPlugins().add(new com.mob.flutter.secverify.SecverifyPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin secverify_plugin, com.mob.flutter.secverify.SecverifyPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new dev.fluttercommunity.plus.sensors.SensorsPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin sensors_plus, dev.fluttercommunity.plus.sensors.SensorsPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.zt.shareextend.ShareExtendPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin share_extend, com.zt.shareextend.ShareExtendPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new dev.fluttercommunity.plus.share.SharePlusPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin share_plus, dev.fluttercommunity.plus.share.SharePlusPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin shared_preferences_android, io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.mob.flutter.sharesdk.SharesdkPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin sharesdk_plugin, com.mob.flutter.sharesdk.SharesdkPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bradalix.zhiying_public_row_institution_module.ZhiyingPublicRowInstitutionModulePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin siegfried_honeyfogle_rampancy, com.bradalix.zhiying_public_row_institution_module.ZhiyingPublicRowInstitutionModulePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.tekartik.sqflite.SqflitePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin sqflite, com.tekartik.sqflite.SqflitePlugin", e);
    }
    try {
      // When the constructor throws, add is never reached, so nothing for this entry is handed to
      // the engine.
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_member_upgrade.ZhiyingMemberUpgradePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin stamen_kick_rogation, cn.bradalix.zhiying_member_upgrade.ZhiyingMemberUpgradePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.velmerex.zhiying_certification.ZhiyingCertificationPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin study_botch_vindication, com.velmerex.zhiying_certification.ZhiyingCertificationPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_refueling_module.ZhiyingRefuelingModulePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin subdelirium_thieve_masturbation, cn.bradalix.zhiying_refueling_module.ZhiyingRefuelingModulePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_fission_red_envelope.ZhiyingFissionRedEnvelopePlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin syngas_coarsen_pentoxid, cn.bradalix.zhiying_fission_red_envelope.ZhiyingFissionRedEnvelopePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bradalix.zhiying_guide_base_widget.ZhiyingGuideBaseWidgetPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin tenderometer_disanimate_rawhead, com.bradalix.zhiying_guide_base_widget.ZhiyingGuideBaseWidgetPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_turn_chain.ZhiyingTurnChainPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin tenonitis_categorise_arquebusier, cn.bradalix.zhiying_turn_chain.ZhiyingTurnChainPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.jarvan.tobias.TobiasPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin tobias, com.jarvan.tobias.TobiasPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_real_time_news.ZhiyingRealTimeNewsPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin trypanosomiasis_pervade_finalist, cn.bradalix.zhiying_real_time_news.ZhiyingRealTimeNewsPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.umeng.umeng_common_sdk.UmengCommonSdkPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin umeng_common_sdk, com.umeng.umeng_common_sdk.UmengCommonSdkPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.urllauncher.UrlLauncherPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin url_launcher_android, io.flutter.plugins.urllauncher.UrlLauncherPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.videoplayer.VideoPlayerPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin video_player_android, io.flutter.plugins.videoplayer.VideoPlayerPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new creativemaybeno.wakelock.WakelockPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin wakelock, creativemaybeno.wakelock.WakelockPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bradalix.zhiying_flexible_employment.ZhiyingFlexibleEmploymentPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin weatherability_sob_tesserae, com.bradalix.zhiying_flexible_employment.ZhiyingFlexibleEmploymentPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.webviewflutter.WebViewFlutterPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin webview_flutter, io.flutter.plugins.webviewflutter.WebViewFlutterPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.bradalix.zhiying_adset.ZhiyingAdsetPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin zhiying_adset, com.bradalix.zhiying_adset.ZhiyingAdsetPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.velmerex.zhiying_flutter_webview.ZhiyingFlutterWebviewPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin zhiying_flutter_webview, com.velmerex.zhiying_flutter_webview.ZhiyingFlutterWebviewPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new cn.bradalix.zhiying_push.ZhiyingPushPlugin());
    } catch(Exception e) {
      Log.e(TAG, "Error registering plugin zhiying_push, cn.bradalix.zhiying_push.ZhiyingPushPlugin", e);
    }
    // Final entry; after its catch the method returns, with no summary of how many of the 91
    // registrations succeeded.
    try {
      flutterEngine.getPlugins().add(new com.velmerex.zhiying_cake_shop_order.ZhiyingCakeShopOrderPlugin());
    } catch(Exception e) {
      // The identifier before the comma is only text in the message; nothing in this method reads
      // it back or checks it against the class named after it.
      Log.e(TAG, "Error registering plugin zhiying_user_store_point, com.velmerex.zhiying_cake_shop_order.ZhiyingCakeShopOrderPlugin", e);
    }
  }
}
