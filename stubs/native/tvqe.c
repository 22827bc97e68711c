/*
 * Stand-in for the meeting SDK's voice quality library libtvqe (cn.zalravan.libtvqe.TVQEJNI). The SDK only
 * loads it; no TVQE method is called, so it defines none.
 */
