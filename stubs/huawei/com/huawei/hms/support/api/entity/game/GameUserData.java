// Stand-in for com.huawei.hms.support.api.entity.game.GameUserData (Huawei game service user
// data; not served). The code only declares fields of this type.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
}
