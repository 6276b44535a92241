// Stands in for XPopup's PopupPosition (com.lxj.xpopup.enums).
package com.lxj.xpopup.enums;

public enum PopupPosition { Bottom }
