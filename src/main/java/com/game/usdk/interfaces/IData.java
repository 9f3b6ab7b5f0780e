/*
 * Reporting contract for role data, as GameUGameData, and for a scene configuration string.
 */
package com.game.usdk.interfaces;

import com.game.usdk.model.GameUGameData;

public interface IData {
    void reportData(GameUGameData gamedata);

    void reportScene(String jsoncfg);
}
