/*
 * Collects the HTTP endpoints the app calls as string constants. Each one appends a path to a
 * single base read from the nurse.server system property, which has a built-in fallback. The
 * fields are static and are resolved once when the class first loads. The property must therefore
 * be set before any field is read; later changes are not seen.
 */
package com.ralnevio.healthcarenurse.action;

/**
 * Holds only constants. Because BASE_URL comes from a method call, none of these fields are
 * compile-time constants, so other classes read them at run time rather than inlining them.
 */
public class ConnUrls {

    /**
     * Paths are appended with plain concatenation and no separator, so any override must end with
     * a slash. Without it, "nurseAnduser/NurseLogin.action" would be glued onto the last path
     * segment. Any field built from BASE_URL must stay below this line, because a forward
     * reference in a static initializer does not compile.
     */
    public static final String BASE_URL = System.getProperty("nurse.server", "https://www.careapp.example/nurseDoor/");

    /**
     * The share page and the image below sit directly under the same base, so they move along with
     * any override of nurse.server.
     */
    public static final String SHARE_ADDRESS  = BASE_URL + "fenxiang.jsp";

    /**
     * Like the other paths, this is relative to BASE_URL and must not start with a slash.
     * Otherwise the joined address would contain a double slash.
     */
    public static final String SHARE_IMG_ADDRESS = BASE_URL + "img/index2.png";

    //发送验证码
    public static final String NURSE_SEND_CODE = BASE_URL + "nurseAnduser/sendSmsCode.action";

    //注册接口
    public static final String NURSE_REGISTER = BASE_URL + "nurseAnduser/NurseRegistered.action";

    //登录接口
    public static final String NURSE_LOGIN = BASE_URL + "nurseAnduser/NurseLogin.action";

    //重置发送验证码
    public static final String RESET_SEND_CODE = BASE_URL + "nurseAnduser/sendResetPwdSms.action";

    //重置密码
    public static final String RESET_PWD = BASE_URL + "nurseAnduser/resetPwd.action";

    //更新个人信息及认证
    public static final String UPDATE_INFO_NURSE = BASE_URL + "nurseAnduser/NurseInfoAdd.action";

    //获取护士个人信息
    public static final String GET_INFO_NURSE = BASE_URL + "nurseAnduser/selectfornursebyid.action";

    //护士选择服务
    public static final String SELECT_ALL_SERVICE = BASE_URL + "NursingReport.action";

    //护士已添加服务
    public static final String GET_SERVICE_NURSE = BASE_URL + "nurseAnduser/selectnurseprojectbyid.action";

    //上传护士地址
    public static final String UPDATE_LOCATION_NURSE = BASE_URL + "nurseAnduser/nurselatiude.action";

    //上传没空时间
    public static final String ADD_NURSE_TIME = BASE_URL + "free/addnofreetime.action";

    //设置页面没空时间显示（当周）
    public static final String SEARCH_NOFREE_TIME_WEEK = BASE_URL + "free/selectnofreebynurseid.action";

    //查询护士时间预约
    public static final String TIME_APPOINTMENT_NURSE = BASE_URL + "nurseAnduser/selectnursetime.action";

    //身份证验证
    public static final String IDENTIFY_NURSE = BASE_URL + "nurseAnduser/NurseInfoIdentify.action";

    //护士的报告详情
    public static final String NURSE_REPORT = BASE_URL + "selectReportdetailsStay.action";

    //填写报告
    public static final String NURSE_REPORT_INFO = BASE_URL + "selectReportdetails.action";

    //获取订单开关状态
    public static final String GET_ORDER_SWITCH = BASE_URL + "orderReceiver/orderReceiverState.action";

    //设置订单开关状态
    public static final String SET_ORDER_SWITCH = BASE_URL + "orderReceiver/UpdateorderReceiverState.action";

    //接单
    public static final String RECEIVE_ORDER = BASE_URL + "orderReceiver/orderReceiver.action";

    //取消订单
    public static final String CANCEL_ORDER = BASE_URL + "orderSend/cancelOrder.action";

    //查看订单
    public static final String GET_ORDERS = BASE_URL + "orderReceiver/orderLookReceiver.action";

    //订单详情
    public static final String GET_ORDER_DETAIL = BASE_URL + "orderReceiver/OrderSendDescriptionByNurse.action";

    //更改订单状态
    public static final String UPDATE_ORDER_STATE = BASE_URL + "orderReceiver/updateOrderState.action";

    //进行中订单
    public static final String DOING_ORDER = BASE_URL + "orderReceiver/OrderStateAccessNow.action";

    //完成的订单
    public static final String COMPLETE_ORDER = BASE_URL + "orderReceiver/OrderStateAccessSuccess.action";

    //护士评价
    public static final String NURSE_EVALUATE = BASE_URL + "nurseevaluate/addnurseevaluate.action";

    //查询护士评价
    public static final String SELECT_EVALUATE_NURSE = BASE_URL + "nurseAnduser/selectnurserated.action";

    //护士个人资金
    public static final String FINANCIAL_DETAIL = BASE_URL + "nurseAnduser/CapitalInfoByNurseId.action";

    //护士提现
    public static final String WITHDRAWAL = BASE_URL + "nurseAnduser/drawMoney.action";

    //护士关注的人
    public static final String LOOK_FOLLOW = BASE_URL + "follow/selectfollowbyfollowid.action";

    //护士绑定支付宝或者密码
    public static final String BIND_ALIPAY_OR_PED = BASE_URL + "nurseAnduser/BindAccountAndPassword.action";

    //护士查询账单
    public static final String CHECK_BILL = BASE_URL + "nurseAnduser/selectNurseBills.action";

    //护士修改个人基本信息
    public static final String UPDATE_USER_INFO = BASE_URL + "nurseAnduser/updateNurseInfo.action";

    //粉丝
    public static final String QUERY_FANS = BASE_URL + "follow/selectfollowbybefollowid.action";

    //根据护士id,查保险种类
    public static final String ALL_INSURANCE_INFO = BASE_URL + "service/selectsaveall.action";

    //护士投诉
    public static final String COMPLAINT = BASE_URL + "nurseAnduser/complaintAdd.action";

    //查询所有医院和科室
    public static final String SELECT_ALL_HISTORY_AND_MAJOR = BASE_URL + "nurseAnduser/selecthospitalandmajor.action";
    
    //提交标签
    public static final String ADD_TAG = BASE_URL + "free/AddnurseNofreeShift.action";

    //查看提交标签
    public static final String GET_TAGS = BASE_URL + "free/nurseNofreeShiftAllInfo.action";

    //修改提交标签
    public static final String UPDATE_TAG = BASE_URL + "free/uptnurseNofreeShift.action";

    //服务类型
    public static final String GET_ALL_MAJOR = BASE_URL + "nurseAnduser/selectAllMajor.action";

    //二级服务
    public static final String GET_ALL_SECOND_SERVICE = BASE_URL + "content/SelectContentAllinfo.action";

    //获取护士服务下的套餐
    public static final String PACKAGE_BY_SERVICEID = BASE_URL + "service/selectpackagebycontentid.action";

    //获取项目下的商品信息
    public static final String GOODS_INDO_BY_ID = BASE_URL + "goods/selectgoodsbycoentid.action";

    //根据护士id返回对应的护理人的信息
    public static final String PATIENT_DETAIL_BY_ID = BASE_URL + "protected/selectprotectedbyid.action";

    //签到情况
    public static final String IS_SIGNIN = BASE_URL + "nurseAnduser/selectNurseIsSignined.action";

    //签到
    public static final String SIGNIN = BASE_URL + "nurseAnduser/nurseToSignin.action";

    //设置支付密码
    public static final String ADD_PAY_PWD = BASE_URL;

    /**
     * Read from its own nurse.photo property with a separate fallback, independent of BASE_URL. No
     * endpoint in this class is built from it, so callers append their own photo paths. The
     * trailing-slash rule for BASE_URL applies here too.
     */
    public static final String BASE_PHO_URL = System.getProperty("nurse.photo", "https://203.0.113.10:8088/");

    //根据护士id,返回护士的信息
    public static final String GET_AUTHEN_INFO = BASE_URL + "nurseAnduser/SelectNurseBasicsInfo.action";

}
