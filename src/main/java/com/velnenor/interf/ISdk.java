/*
 * Declares the calls the game engine makes into the SDK. They cover loading and showing ads by
 * pos, with ISdkAdCallback for results, and A/B test and network time listeners that are added and
 * removed by callback. They also cover app, device and region facts, jumps to mail, the store and
 * policy pages, and two statistics event calls taking an event name and its parameters as text.
 */
package com.velnenor.interf;

/** What the game engine calls of the SDK. */
public interface ISdk {
    void AdPageClick(int pos, String statics);

    void AdPageShow(int pos, String statics);

    void AddAbListener(String abName, ISdkAbCallback callback);

    void AddAdListener(int pos, ISdkAdCallback callback);

    void AddNtpListener(ISdkNtpCallback callback);

    void RemoveAbListener(String abName, ISdkAbCallback callback);

    void RemoveNtpListener(ISdkNtpCallback callback);

    boolean AllowGameFunc();

    String GetAbContent(String abName);

    String GetAppName();

    String GetBuglyId();

    long GetCurrentNtpTime();

    String GetCurrentRegion();

    String GetEmail();

    int GetFullAdTimes();

    boolean GetLogSwitch();

    int GetNotchScreen();

    int GetRewardAdTimes();

    String GetSysCountryCode();

    String GetSysLanguageCode();

    boolean HadCache(int pos);

    boolean HadInitNtpTime();

    boolean IsLoadingReady();

    boolean IsNetworkOk();

    boolean IsUpdateUser();

    void Jump2Email();

    void Jump2EmailForReal();

    void Jump2FbPage();

    void Jump2GpMark();

    void Jump2PrivacyCenter();

    void Jump2TermsUseCenter();

    boolean Load2ShowAd(int pos, String statics, ISdkAdCallback callback);

    void Load2ShowRewardAd(int pos, String statics, ISdkAdCallback sdkCallback);

    void LoadAd(int pos);

    void LoadRewardAd(int pos);

    void OnGameEnterMainScene();

    void OnGameInit();

    void PostAbRequest(String abName);

    boolean ShowAd(int pos, String statics, ISdkAdCallback callback);

    boolean ShowOpenAd(int pos, String statics, ISdkAdCallback adListener);

    boolean ShowRewardAd(int pos, String statics, ISdkAdCallback callback);

    void Statics512(String event, String params);

    void Statics513(String event, String params);
}
