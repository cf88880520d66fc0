/*
 * Names the integer result codes that arrive in the code field of a response body, which is
 * checked alongside the HTTP status rather than in place of it. In the upload helper, Code_200_Api
 * marks success, and Code_250_Api also triggers an observer broadcast before the failure callback.
 * Comments group the codes loosely into general, system, user, activity, rating and operations
 * codes. Values are not sorted, and some values appear under more than one name.
 */
package com.calvolio.corelib.finals;

/**
 * 接口返回码
 */
public class WDApiCodeFinals {

    // 常规
    /**
     * 网络请求结果:OK（验证成功、请求成功）
     */
    public static final int Code_200_Api = 200;

    public static final int Code_205_Api = 205;

    /**
     * 网络请求结果:NE（验证失败）
     */
    public static final int Code_250_Api = 250;
    /**
     * 网络请求结果:NE（mobile is null）
     */
    public static final int Code_271_Api = 271;
    /**
     * 网络请求结果:NE（password is null）
     */
    public static final int Code_276_Api = 276;
    /**
     * 网络请求结果:NE（password incorrect）
     */
    public static final int Code_277_Api = 277;

    public static final int Code_301_Api = 301;
    /**
     * 网络请求结果:NE（需要完善信息）
     */
    public static final int Code_303_Api = 303;
    /**
     * 网络请求结果:NE（需要绑定手机号）
     */
    public static final int Code_304_Api = 304;
    /**
     * 网络请求结果:NE（Token已过期，需要刷新）
     */
    public static final int Code_305_Api = 305;
    /**
     * 网络请求结果:NE (Token刷新失败，需要重登)
     */
    public static final int Code_307_Api = 307;

    /**
     * 网络请求结果:NE（code expired）
     */
    public static final int Code_316_Api = 316;
    /**
     * 网络请求结果:NE（code incorrect）
     */
    public static final int Code_317_Api = 317;

    public static final int Code_327_Api = 327;
    public static final int Code_328_Api = 328;

    /**
     * 1：缺少email参数
     * 2：缺少aUaID参数
     */
    public static final int Code_350_Api = 350;
    /**
     * 参数为空
     */
    public static final int Code_351_Api = 351;
    /**
     * name已存在
     */
    public static final int Code_352_Api = 352;

    public static final int Code_354_Api = 354;
    public static final int Code_370_Api = 370;

    // 系统级

    /**
     * 未用登录
     */
    public static final int Code_712_Api = 712;
    /**
     * token error
     */
    public static final int Code_713_Api = 713;
    /**
     * Token已过期
     */
    public static final int Code_717_Api = 717;
    /**
     * Token不存在
     */
    public static final int Code_718_Api = 718;

    /**
     * Guest-Token不存在
     */
    public static final int Code_719_Api = 719;

    /**
     * 404
     */
    public static final int Code_404_Api = 404;

    public static final int Code_1323_Api = 1323;
    public static final int Code_1324_Api = 1324;

    /**
     * 1:邮箱已被绑定
     */
    public static final int Code_1412_Api = 1412;
    /**
     * 1:缺少参数
     * 2:phoneCode 错误
     */
    public static final int Code_1601_Api = 1601;
    /**
     * This has the same value as Code_1601_Api. The two cannot be told apart at runtime, and using
     * both as case labels in one switch is a compile error.
     */
    public static final int Code_1601_Api_repeat = 1601;

    /**
     * 1:邮箱已存在
     */
    public static final int Code_8034_Api = 8034;
    // 用户级

    /**
     * 2:密码错误
     */
    public static final int Code_8037_Api = 8037;

    /**
     * 参数不完整
     */
    public static final int Code_1504_Api = 1504;

    /**
     * 用户名重复
     */
    public static final int Code_1505_Api = 1505;

    /**
     * 1: 此账号已注册成为导师，您不能修改为学生！
     */
    public static final int Code_7023_Api = 7023;

    // 活动
    /**
     * 活动不存在
     */
    public static final int Code_8031_Api = 8031;

    // 评价
    /**
     * 1: 一对一匹配未结束，不能评价对话
     */
    public static final int Code_8405_Api = 8405;

    /**
     * 1: 评价信息重复，该会话已评价
     */
    public static final int Code_8406_Api = 8406;


    /**
     * 1:没有匹配信息
     */
    public static final int Code_8409_Api = 8409;


    // 运营

    /**
     * 1：参数错误（参数为空，或者无效）
     */
    public static final int Code_989_Api = 989;
    /**
     * 1：数据不存在
     */
    public static final int Code_990_Api = 990;
    /**
     * 1：参数格式错误（参数无效）
     * 2：参数类型错误（参数为空）
     */
    public static final int Code_991_Api = 991;
    /**
     * Equals Code_991_Api (991) and stands for the second meaning in that constant's comment. The
     * code alone does not distinguish the two meanings.
     */
    public static final int Code_991_2_Api = 991;

    public static final int Code_994_Api = 994;

    /**
     * 1：数据不存在
     */
    public static final int Code_997_Api = 997;
    /**
     * Equals Code_997_Api (997), so any comparison against this value matches both names.
     */
    public static final int Code_997_2_Api = 997;

    /**
     * 1：验证码过期
     */
    public static final int Code_7301_Api = 7301;

    /**
     * 1：平台不能为空
     */
    public static final int Code_8035_Api = 8035;

    /**
     * Values are unsorted and some already repeat under different names, so search the whole class
     * for a value before adding another code.
     */
    public static final int Code_601_Api = 601;
    public static final int Code_602_Api = 602;
    public static final int Code_610_Api = 610;
    public static final int Code_620_Api = 620;
    public static final int Code_621_Api = 621;
    public static final int Code_623_Api = 623;
    public static final int Code_624_Api = 624;
    public static final int Code_625_Api = 625;
    public static final int Code_627_Api = 627;
    public static final int Code_628_Api = 628;
    public static final int Code_629_Api = 629;
    public static final int Code_630_Api = 630;
    public static final int Code_632_Api = 632;
    public static final int Code_633_Api = 633;
    public static final int Code_636_Api = 636;
    public static final int Code_640_Api = 640;
    public static final int Code_641_Api = 641;

    public static final int Code_7010_Api = 7010;
    public static final int Code_7012_Api = 7012;
    public static final int Code_8007_Api = 8007;
    public static final int Code_8025_Api = 8025;
    public static final int Code_8030_Api = 8030;
    public static final int Code_8205_Api = 8205;
}
