package by.sydetro.android.troika.troikasdk.data_db
