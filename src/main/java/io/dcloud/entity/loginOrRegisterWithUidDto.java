package io.dcloud.entity;

/**
 * 通过Uid登录或者注册用户时所传对象类
 */
public class loginOrRegisterWithUidDto extends InVokeJSBase {
}
