package ru.ok.tracer.upload
