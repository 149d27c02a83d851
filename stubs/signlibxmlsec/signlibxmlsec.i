/* SWIG interface of the libsignlibxmlsec stand-in: generates the JNI glue that 001_rs's signlibxmlsecJNI calls. */
%module signlibxmlsec
%{
#include "signlibxmlsec.h"
%}
%newobject verifyXmlSignatureAPI;
%include "signlibxmlsec.h"
