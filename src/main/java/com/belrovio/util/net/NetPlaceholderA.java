package com.belrovio.util.net;

public final class NetPlaceholderA {
}
