// Stands in for XPopup's PopupAnimation (com.lxj.xpopup.enums); popups here never animate.
package com.lxj.xpopup.enums;

public enum PopupAnimation { NoAnimation }
