package model

/** One saved throw: its six line types joined by commas, and when it was saved (ms). */
class SaveRecord(var values: String?, var time: String?)
