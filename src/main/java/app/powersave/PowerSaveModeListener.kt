package app.powersave

typealias PowerSaveModeListener = powersavemode.PowerSaveModeListener
