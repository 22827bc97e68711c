/*
 * Stand-in for the echo-cancelling audio library libMRAudio (com.norretec.audioaec.MRAudioJni). Nothing in
 * the app calls its methods; loading it is all that happens, so it defines none.
 */
