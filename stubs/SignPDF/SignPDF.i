/* SWIG interface of the libSignPDF stand-in: generates the JNI glue that 002_rs's SignPDFJNI calls. */
%module SignPDF
%{
#include "SignPDF.h"
%}
%include <std_string.i>
/* a null Java String stands for an empty one: callers leave optional fields such as tsa_url null */
%typemap(in) const std::string & (std::string temp) %{
  if ($input) {
    const char *chars = jenv->GetStringUTFChars($input, 0);
    temp.assign(chars);
    jenv->ReleaseStringUTFChars($input, chars);
  }
  $1 = &temp;
%}
%include "SignPDF.h"
