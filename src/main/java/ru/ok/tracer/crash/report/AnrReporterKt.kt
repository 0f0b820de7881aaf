package ru.ok.tracer.crash.report
