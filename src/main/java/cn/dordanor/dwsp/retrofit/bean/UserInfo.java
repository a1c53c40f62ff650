/*
 * Gson target for stored user JSON; having no fields, it receives no values.
 */
package cn.dordanor.dwsp.retrofit.bean;

public class UserInfo {
}
