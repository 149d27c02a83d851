/* Stand-in for the maker's libpdfium.so (not in the repository). It holds no logic: NativeLoader loads it before
 * libbnnpdf.so and libSignPDF.so, and the SignPDF stand-in (SignPDF.cpp) needs nothing from it. */
