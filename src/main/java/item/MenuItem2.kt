package item

/** An entry of the menu's grid of other apps. */
class MenuItem2(var title: String?, var image: String?, var link: String?, var appId: String?)
