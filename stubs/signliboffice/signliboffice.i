/* SWIG interface of the libsignliboffice stand-in: generates the JNI glue that 003_rs's signlibofficeJNI calls. */
%module signliboffice
%{
#include "signliboffice.h"
%}
%include "signliboffice.h"
