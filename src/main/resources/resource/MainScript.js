// Main game script, read as Shift_JIS. The opening's buttons call init, loadstart and exitgame.

// はじめから: a short opening scene, then the dungeon.
function init() {
	adv.bgimage = "opening_bg";
	adv.actor0.image = "guide";
	adv.msgbox.title = "案内人";
	adv.action("ADV");
	adv.msgbox.talk("ようこそ、地下迷宮へ。\\c\\e");
	adv.msgbox.talk("階段を下りて、より深い階を目指してください。\\c\\e");
	adv.msgbox.talk("それでは、ご武運を。\\c\\e");
	adv.action("MAP");
}

// つづきから: the map, with the save/load screen over it.
function loadstart() {
	adv.action("MAP");
	adv.action("FILE");
}

// おわり
function exitgame() {
	adv.action("EXIT");
}
