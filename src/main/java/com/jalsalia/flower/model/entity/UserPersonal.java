/*
 * Joins a nickname record and an avatar record; both start null until set.
 */
package com.jalsalia.flower.model.entity;

public class UserPersonal {
    public ProfileRespModel nickName;
    public AvatarQueryResultModel avatar;
}
