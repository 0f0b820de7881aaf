package by.sydetro.android.troika.app.utils
