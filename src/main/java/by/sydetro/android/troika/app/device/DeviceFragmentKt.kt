package by.sydetro.android.troika.app.device
