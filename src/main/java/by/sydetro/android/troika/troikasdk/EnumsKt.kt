package by.sydetro.android.troika.troikasdk
