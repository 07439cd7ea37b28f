/*
 * Stand-in for YSDK's UserRelationRet: a relation notice.
 */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
    public String msg;
}
