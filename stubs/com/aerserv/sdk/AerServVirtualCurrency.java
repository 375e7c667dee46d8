package com.aerserv.sdk;

import java.math.BigDecimal;

/**
 * Stand-in for the AerServ ad network SDK (not served by any registry): a virtual currency reward.
 * The stand-in never grants one.
 */
public class AerServVirtualCurrency {
    private String name;
    private BigDecimal amount;

    public String getName() {
        return name;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
