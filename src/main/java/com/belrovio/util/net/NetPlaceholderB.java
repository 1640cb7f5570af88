package com.belrovio.util.net;

public final class NetPlaceholderB {
}
