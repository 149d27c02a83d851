/* Stand-in for the maker's libbnnpdf.so (not in the repository). It holds no logic: NativeLoader loads it before
 * libSignPDF.so, and the SignPDF stand-in (SignPDF.cpp) needs nothing from it. */
